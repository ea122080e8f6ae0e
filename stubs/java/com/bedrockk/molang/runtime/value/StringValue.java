// Stand-in for the bedrockk MoLang runtime's StringValue.
package com.bedrockk.molang.runtime.value;

public class StringValue implements MoValue {
    private final String value;
    public StringValue(String value) { this.value = value; }
    public Object value() { return value; }
}
