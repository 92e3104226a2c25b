/*
 * Builds drawables in code: bitmaps and nine-patches read from the app's assets, flat-colour
 * GradientDrawables, and StateListDrawables that pick one of these by view state. A
 * StateListDrawable draws the first entry whose state set matches the view, so the order in which
 * each helper calls addState matters. Where a helper has a catch-all enabled entry, it is added
 * last. Only the asset loaders need a Context, which they use to reach the AssetManager. Every
 * call builds and returns new objects, so nothing is shared between calls.
 */
package com.ixdetec.bqmmsdk.codexml;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ixdetec.baseframe.utils.DensityUtils;

import java.io.IOException;
import java.io.InputStream;

public final class DrawableUtils {
    /**
     * Opens the named asset, decodes it with BitmapFactory and wraps the result in a
     * BitmapDrawable. An IOException is printed and leaves bitmap null, and decodeStream returns
     * null for undecodable data. In both cases the caller gets a drawable with no bitmap, and no
     * exception is thrown.
     */
    public static Drawable loadAssetDrawable(String name, Context context) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = assetManager.open(name);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(bitmap);
    }

    /**
     * Checked, focused, selected or pressed views get a light grey fill, and other enabled views
     * get white. For example, an enabled and pressed view matches the pressed entry first, so it
     * is grey. A disabled view with none of these states matches nothing and draws nothing.
     */
    private static StateListDrawable createColorStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        int col = 0xFFEFEFEF;
        int[] colors;
        colors = new int[]{col, col};
        drawable.addState(new int[]{android.R.attr.state_checked}, createGradientDrawable(colors));
        colors = new int[]{col, col};
        drawable.addState(new int[]{android.R.attr.state_focused}, createGradientDrawable(colors));
        colors = new int[]{col, col};
        drawable.addState(new int[]{android.R.attr.state_selected}, createGradientDrawable(colors));
        colors = new int[]{col, col};
        drawable.addState(new int[]{android.R.attr.state_pressed}, createGradientDrawable(colors));
        // col is reassigned only here, so only the final enabled fallback uses white.
        col = 0xFFFFFFFF;
        colors = new int[]{col, col};
        drawable.addState(new int[]{android.R.attr.state_enabled}, createGradientDrawable(colors));
        return drawable;

    }

    /**
     * A negative attribute means that state must be absent. Traced: no states gives icon_more_nor,
     * selected alone gives icon_more_pressed, and focused plus selected without pressed gives
     * icon_keyboard_nor. Selected plus pressed fails the first three entries on pressed and gets
     * icon_more_pressed from the last one.
     */
    private static StateListDrawable createMoreIconStateDrawable(Context context) {
        int[] state;
        StateListDrawable stateDrawable = new StateListDrawable();
        state = new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed};
        stateDrawable.addState(state, loadAssetDrawable("icon_more_nor.png", context));
        state = new int[]{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed};
        stateDrawable.addState(state, loadAssetDrawable("icon_more_pressed.png", context));
        state = new int[]{android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed};
        stateDrawable.addState(state, loadAssetDrawable("icon_keyboard_nor.png", context));
        state = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
        stateDrawable.addState(state, loadAssetDrawable("icon_more_pressed.png", context));
        return stateDrawable;
    }

    /**
     * The disabled entry comes first, so a disabled view that reports pressed stays transparent.
     * Focused or pressed views get blue at alpha 0x66, which is 102/255, about 40%. The enabled
     * entry comes last, so it only catches views that are neither focused nor pressed.
     */
    public static StateListDrawable createPressStateDrawable() {
        GradientDrawable bg_enable = new GradientDrawable();
        bg_enable.setColor(0x00000000);

        GradientDrawable bg_press = new GradientDrawable();
        bg_press.setColor(0x6633B5E5);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x00000000);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, bg_enable);
        drawable.addState(new int[]{android.R.attr.state_focused}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_pressed}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_enabled}, bg);
        return drawable;
    }

    /**
     * Checked is listed before enabled because a checked, enabled view would otherwise match the
     * normal nine-patch.
     */
    public static Drawable createPointIndicatorDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                loadNinePatchDrawable("point_selected.9.png", context));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                loadNinePatchDrawable("point_normal.9.png", context));
        return stateListDrawable;
    }

    /**
     * Same state layout as createPointIndicatorDrawable, but the dot images are plain bitmaps, so
     * they scale as whole images and not by nine-patch regions.
     */
    private static Drawable createAssetPointIndicatorDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                loadAssetDrawable("point_selected.png", context));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                loadAssetDrawable("point_normal.png", context));
        return stateListDrawable;
    }

    /**
     * Decodes the asset and builds a NinePatchDrawable from the chunk stored in the decoded
     * bitmap. Opening and closing sit in separate try blocks, so a failed close only prints its
     * trace. The empty Rect gives the drawable zero padding.
     */
    public static Drawable loadNinePatchDrawable(String name, Context context) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = assetManager.open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(is);
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] chunks = bitmap.getNinePatchChunk();
        NinePatch.isNinePatchChunk(chunks);
        NinePatchDrawable drawable = new NinePatchDrawable(bitmap, chunks,
                new Rect(), null);
        return drawable;
    }


    /**
     * Every caller passes two equal colours, so this top-to-bottom gradient renders as a solid
     * fill.
     */
    private static GradientDrawable createGradientDrawable(int[] colors) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        return drawable;
    }

    /**
     * Same states as createPressStateDrawable, but the disabled and default backgrounds add a
     * 1-pixel grey border and a 5-pixel corner radius. Both sizes are raw pixels, not dp.
     */
    private static StateListDrawable createStrokeStateDrawable() {
        GradientDrawable bg_enable = new GradientDrawable();
        bg_enable.setColor(0x00000000);
        bg_enable.setStroke(1, 0xFFBCBCBC);
        bg_enable.setCornerRadius(5.0f);

        GradientDrawable bg_press = new GradientDrawable();
        bg_press.setColor(0x6633B5E5);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x00000000);
        bg.setStroke(1, 0xFFBCBCBC);
        bg.setCornerRadius(5.0f);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, bg_enable);
        drawable.addState(new int[]{android.R.attr.state_focused}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_pressed}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_enabled}, bg);
        return drawable;
    }

    /**
     * There is no disabled entry here. A disabled view that is neither focused nor pressed matches
     * nothing and draws nothing.
     */
    private static StateListDrawable createOverlayStateDrawable() {
        GradientDrawable bg_press = new GradientDrawable();
        bg_press.setColor(0x6633B5E5);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x00000000);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_pressed}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_enabled}, bg);

        return drawable;
    }


    /**
     * Only the focused, pressed, long-pressable and selected entries are added, each with
     * translucent grey. A view in none of these states draws nothing.
     */
    private static StateListDrawable createRoundedStateDrawable() {
        GradientDrawable bg_enable = new GradientDrawable();
        bg_enable.setColor(0x00000000);
        bg_enable.setCornerRadius(5.0f);
        GradientDrawable bg_press = new GradientDrawable();
        bg_press.setColor(0x66BCBCBC);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x00000000);
        bg.setCornerRadius(5.0f);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_pressed}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_long_pressable}, bg_press);
        drawable.addState(new int[]{android.R.attr.state_selected}, bg_press);
        return drawable;
    }

    /**
     * setSize gives each dot an intrinsic size of 5dp square, converted to pixels. Disabled views
     * get dark translucent, and focused views get translucent white. An enabled view that is not
     * focused matches neither entry.
     */
    private static StateListDrawable createDotStateDrawable(Context context) {
        GradientDrawable bg_enable = new GradientDrawable();
        bg_enable.setColor(0x55000000);
        bg_enable.setSize(DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f));

        GradientDrawable bg_press = new GradientDrawable();
        bg_press.setColor(0xaaffffff);
        bg_press.setSize(DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f));
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, bg_enable);
        drawable.addState(new int[]{android.R.attr.state_focused}, bg_press);
        return drawable;
    }
}
