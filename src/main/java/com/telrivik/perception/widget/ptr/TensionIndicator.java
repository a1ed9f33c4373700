package com.telrivik.perception.widget.ptr;

import in.srain.cube.views.ptr.indicator.PtrTensionIndicator;

/**
 * The pull header's indicator: the header follows the finger with growing resistance.
 */
public class TensionIndicator extends PtrTensionIndicator {
}
