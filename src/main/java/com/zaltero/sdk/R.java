package com.zaltero.sdk;

public final class R{
    private R(){}
    public static final class color{
        private color(){}
        public static int colorAccent=2131099707;
        public static int colorPrimary=2131099708;
        public static int colorPrimaryDark=2131099709;
    }
    public static final class mipmap{
        private mipmap(){}
        public static int ic_launcher=2131623956;
    }
    public static final class raw{
        private raw(){}
        public static int msal_auth_config=2131755022;
    }
    public static final class string{
        private string(){}
        public static int a_template_was_chosen=2131820580;
        public static int acquire_userPolicy_cancelled=2131820640;
        public static int consent_activity_was_cancelled=2131821325;
        public static int content_protected=2131821327;
        public static int content_was_consumed=2131821328;
        public static int custom_permission_was_chosen=2131821423;
        public static int custom_protected_creation_was_cancelled=2131821425;
        public static int email_activity_cancelled=2131821501;
        public static int email_id_was_recieved=2131821503;
        public static int fx_string_ok=2131821834;
        public static int get_templates_was_cancelled=2131821907;
        public static int getting_user_email_id=2131821908;
        public static int no_protection_was_chosen=2131822192;
        public static int not_support_oom_recovery=2131822195;
        public static int out_of_memory_and_recovering=2131822569;
        public static int out_of_memory_but_cannot_recovered=2131822570;
        public static int protected_fileInputStream_creation_was_cancelled=2131822889;
        public static int protected_fileoutputStream_creation_was_cancelled=2131822890;
        public static int rv_sign_waiting=2131823266;
        public static int template_descriptor_activity_cancelled=2131823563;
        public static int templates_were_recieved=2131823564;
        public static int user_policy_created=2131823645;
        public static int user_policy_creation_was_cancelled=2131823646;
    }
    public static final class style{
        private style(){}
        public static int AppBaseTheme=2131886089;
        public static int AppTheme=2131886090;
    }
}
