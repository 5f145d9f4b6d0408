package com.google.android.material.slider;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.ixlatra.urduarabictranslator.R;

import d8.t_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.notification.j_2;

public final class d_2 extends s0.b_2 {

    public final BaseSlider q;
    public final Rect r;

    public d_2(BaseSlider baseSlider) {
        super(baseSlider);
        this.r = new Rect();
        this.q = baseSlider;
    }

    @Override
    public final void o(ArrayList virtualViewIds) {
        for (int i = 0; i < this.q.getValues().size(); i++) {
            virtualViewIds.add(Integer.valueOf(i));
        }
    }

    @Override
    public final void u(int virtualViewId, j_2 node) {
        node.b(m0.e_2.o);
        BaseSlider baseSlider = this.q;
        List<Float> values = baseSlider.getValues();
        float value = values.get(virtualViewId).floatValue();
        float valueFrom = baseSlider.getValueFrom();
        float valueTo = baseSlider.getValueTo();
        if (baseSlider.isEnabled()) {
            if (value > valueFrom) {
                node.a(8192);
            }
            if (value < valueTo) {
                node.a(4096);
            }
        }
        AccessibilityNodeInfo.RangeInfo rangeInfo = AccessibilityNodeInfo.RangeInfo.obtain(1, valueFrom, valueTo, value);
        AccessibilityNodeInfo accessibilityNodeInfo = node.a;
        accessibilityNodeInfo.setRangeInfo(rangeInfo);
        node.i(SeekBar.class.getName());
        StringBuilder sb = new StringBuilder();
        if (baseSlider.getContentDescription() != null) {
            sb.append(baseSlider.getContentDescription());
            sb.append(",");
        }
        String formattedValue = baseSlider.e(value);
        Context context = baseSlider.getContext();
        int valueResId = R.string.material_slider_value;
        String string = context.getString(valueResId);
        if (values.size() > 1) {
            if (virtualViewId == baseSlider.getValues().size() - 1) {
                Context context2 = baseSlider.getContext();
                int endResId = R.string.material_slider_range_end;
                string = context2.getString(endResId);
            } else if (virtualViewId == 0) {
                Context context3 = baseSlider.getContext();
                int startResId = R.string.material_slider_range_start;
                string = context3.getString(startResId);
            } else {
                string = "";
            }
        }
        Locale locale = Locale.US;
        sb.append(string + ", " + formattedValue);
        node.k(sb.toString());
        Rect rect = this.r;
        baseSlider.u(virtualViewId, rect);
        accessibilityNodeInfo.setBoundsInParent(rect);
    }

    @Override
    public final int n(float x, float y) {
        int i = 0;
        while (true) {
            BaseSlider baseSlider = this.q;
            if (i >= baseSlider.getValues().size()) {
                return -1;
            }
            Rect rect = this.r;
            baseSlider.u(i, rect);
            if (rect.contains((int) x, (int) y)) {
                return i;
            }
            i++;
        }
    }

    @Override
    public final boolean s(int virtualViewId, int action, Bundle arguments) {
        float delta;
        BaseSlider baseSlider = this.q;
        if (!baseSlider.isEnabled()) {
            return false;
        }
        if (action == 4096 || action == 8192) {
            if (action == 8192) {
                delta = -1.0f;
            } else {
                delta = 1.0f;
            }
            float step = baseSlider.b0;
            if (step == 0.0f) {
                step = 1.0f;
            }
            float upper = baseSlider.U;
            float lower = baseSlider.T;
            float stepCount = (upper - lower) / step;
            float maxSteps = 20;
            // Large ranges move in bigger increments so that about maxSteps actions cover the range
            if (stepCount <= maxSteps) {
                delta *= step;
            } else {
                delta *= step * Math.round(stepCount / maxSteps);
            }
            if (baseSlider.j()) {
                delta = -delta;
            }
            if (!baseSlider.s(virtualViewId, t_2.c(baseSlider.getValues().get(virtualViewId).floatValue() + delta, baseSlider.getValueFrom(), baseSlider.getValueTo()))) {
                return false;
            }
        } else {
            if (action != android.R.id.accessibilityActionSetProgress) {
                return false;
            }
            if (arguments == null || !arguments.containsKey("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")) {
                return false;
            }
            float progress = arguments.getFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE");
            int t0 = BaseSlider.t0;
            if (!baseSlider.s(virtualViewId, progress)) {
                return false;
            }
        }
        baseSlider.v();
        baseSlider.postInvalidate();
        p(virtualViewId);
        return true;
    }
}
