package com.google.admob_advanced_native_recyvlerview;

/**
 * Resource identifiers for this library.
 */
@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class attr {
        public static final int gnt_template_type = 2130969121;

        private attr() {
        }
    }

    //noinspection UnusedDeclaration
    public static final class color {
        public static final int gnt_bg = 2131099791;
        public static final int gnt_gray = 2131099792;
        public static final int gnt_test_background_color = 2131099793;
        public static final int gnt_text_primary = 2131099794;
        public static final int gnt_text_secondary = 2131099795;
        public static final int gnt_text_tertiary = 2131099796;
        public static final int gnt_white = 2131099797;


        private color() {
        }
    }

    public static final class dimen {
        //noinspection UnusedDeclaration
        public static final int gnt_ad_indicator_height = 2131165385;
        //noinspection UnusedDeclaration
        public static final int gnt_ad_indicator_text_size = 2131165386;
        //noinspection UnusedDeclaration
        public static final int gnt_ad_indicator_top_margin = 2131165387;
        //noinspection UnusedDeclaration
        public static final int gnt_ad_indicator_width = 2131165388;
        //noinspection UnusedDeclaration
        public static final int gnt_default_margin = 2131165389;
        //noinspection UnusedDeclaration
        public static final int gnt_no_margin = 2131165390;
        //noinspection UnusedDeclaration
        public static final int gnt_no_size = 2131165391;
        //noinspection UnusedDeclaration
        public static final int gnt_text_row_weight = 2131165392;
        //noinspection UnusedDeclaration
        public static final int gnt_text_size_large = 2131165393;
        //noinspection UnusedDeclaration
        public static final int gnt_text_size_small = 2131165394;

        private dimen() {
        }
    }

    public static final class drawable {
        //noinspection UnusedDeclaration
        public static final int ad_mark = 2131230839;
        //noinspection UnusedDeclaration
        public static final int bg_ad_btn_common = 2131230847;
        //noinspection UnusedDeclaration
        public static final int gnt_outline_shape = 2131231003;

        private drawable() {
        }
    }

    public static final class id {
        //noinspection UnusedDeclaration
        public static final int ad_container = 2131361881;
        //noinspection UnusedDeclaration
        public static final int ad_notification_view = 2131361892;
        //noinspection UnusedDeclaration
        public static final int background = 2131361927;
        //noinspection UnusedDeclaration
        public static final int body = 2131361934;
        //noinspection UnusedDeclaration
        public static final int content = 2131362001;
        //noinspection UnusedDeclaration
        public static final int cta = 2131362012;
        //noinspection UnusedDeclaration
        public static final int headline = 2131362172;
        //noinspection UnusedDeclaration
        public static final int icon = 2131362180;
        //noinspection UnusedDeclaration
        public static final int media_view = 2131362268;
        //noinspection UnusedDeclaration
        public static final int middle = 2131362270;
        //noinspection UnusedDeclaration
        public static final int my_templatecustom = 2131362306;
        //noinspection UnusedDeclaration
        public static final int my_templatemedium = 2131362307;
        //noinspection UnusedDeclaration
        public static final int my_templatesmall = 2131362308;
        //noinspection UnusedDeclaration
        public static final int native_ad_container = 2131362312;
        //noinspection UnusedDeclaration
        public static final int native_ad_view = 2131362319;
        //noinspection UnusedDeclaration
        public static final int primary = 2131362390;
        //noinspection UnusedDeclaration
        public static final int rating_bar = 2131362405;
        //noinspection UnusedDeclaration
        public static final int row_two = 2131362424;
        //noinspection UnusedDeclaration
        public static final int secondary = 2131362464;

        private id() {
        }
    }

    public static final class layout {
        //noinspection UnusedDeclaration
        public static final int gnt_custom_small_template_view = 2131558477;
        //noinspection UnusedDeclaration
        public static final int gnt_medium_template_view = 2131558478;
        //noinspection UnusedDeclaration
        public static final int gnt_small_template_view = 2131558479;
        //noinspection UnusedDeclaration
        public static final int item_admob_native_ad = 2131558484;
        //noinspection UnusedDeclaration
        public static final int item_admob_native_ad_outline = 2131558485;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] TemplateView = {
                0x7f040221
        };
        public static final int TemplateView_gnt_template_type = 0;

        private styleable() {
        }

    }
}
