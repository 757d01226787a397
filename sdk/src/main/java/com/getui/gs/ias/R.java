package com.getui.gs.ias;

public final class R {
    public final static class id {
        public final static int geshu_id_back = com.getui.iop.R.id.geshu_id_back;
        public final static int geshu_id_markname = com.getui.iop.R.id.geshu_id_markname;
        public final static int geshu_id_name = com.getui.iop.R.id.geshu_id_name;
        public final static int geshu_id_page1 = com.getui.iop.R.id.geshu_id_page1;
        public final static int geshu_id_page2 = com.getui.iop.R.id.geshu_id_page2;
        public final static int geshu_id_save = com.getui.iop.R.id.geshu_id_save;
        public final static int geshu_id_title = com.getui.iop.R.id.geshu_id_title;
    }
    public final static class layout {
        public final static int geshu_activity_page = com.getui.iop.R.layout.geshu_activity_page;
    }
}
