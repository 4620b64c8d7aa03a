package com.garmelio.kolesov.plasticinespringflowers;

/**
 * Styleable attribute sets of the custom preference rows, as aapt generates them.
 */
final class StyleableAttrs {

    /** Shared by the link, share and promo rows: index 0 is the title, index 1 the button text. */
    static final int[] HyperLinkPreference = R.styleable.HyperLinkPreference;

    private StyleableAttrs() {
    }
}
