package org.apache.commons.lang3.text.translate;

import java.io.Writer;

/**
 * Removes unpaired surrogate code points by consuming them without writing anything.
 */
@Deprecated
public class UnicodeUnpairedSurrogateRemover extends CodePointTranslator {

    /**
     * Returns true, swallowing the code point, for anything in the surrogate range D800 to DFFF;
     * all other code points are left to other translators.
     */
    @Override
    public boolean translate(final int codepoint, final Writer out) {
        if (codepoint >= 0xD800 && codepoint <= 0xDFFF) {
            return true;
        }
        return false;
    }

}
