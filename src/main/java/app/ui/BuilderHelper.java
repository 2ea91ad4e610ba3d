package app.ui;

import aa.o_2;

public final class BuilderHelper {

    /**
     * The given builder is changed in place; the returned builder is new and unrelated.
     */
    public static e5.k_2 configureBuilder(o_2.b_2 builder, String str) {
        builder.a(str);
        return new e5.k_2();
    }
}
