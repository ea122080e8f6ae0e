// Stand-in for the bedrockk MoLang runtime's MoValue: a MoLang value.
package com.bedrockk.molang.runtime.value;

public interface MoValue {
    Object value();
}
