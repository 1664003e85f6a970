/* Stand-in for the device vendor's lxffmpeg library: lgPro and lgAVPlayer load it first; it holds nothing. */
