/*
 * Stand-in for the 1.4 banner library's page animations (com.youth.banner 1.4.x is not served):
 * only Default, which slides the pages as ViewPager does.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
