package com.igexin.sdk;

public final class R {
    public final static class raw {
        public final static int keep = com.getui.iop.R.raw.keep;
    }
}
