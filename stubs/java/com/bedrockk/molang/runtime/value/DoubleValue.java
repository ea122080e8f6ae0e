// Stand-in for the bedrockk MoLang runtime's DoubleValue (booleans are 1.0/0.0).
package com.bedrockk.molang.runtime.value;

public class DoubleValue implements MoValue {
    private final double value;
    public DoubleValue(double value) { this.value = value; }
    public DoubleValue(boolean value) { this.value = value ? 1.0 : 0.0; }
    public Object value() { return value; }
}
