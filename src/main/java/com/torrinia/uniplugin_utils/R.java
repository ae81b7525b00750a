package com.torrinia.uniplugin_utils;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int app_name = 2131427418;

        private string() {
        }
    }
}
