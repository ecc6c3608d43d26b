package com.edu.utilslibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Slides the visible children of a panel in and out one after another, e.g. the floating action
 * buttons of the forum list.
 */
public class AnimatorUtils {

    public enum AnimatorType {
        /**
         * Children slide horizontally, in from and out to the right edge of the panel.
         */
        TranslationX
    }

    private static final long DURATION = 250;
    private static final long STAGGER = 60;

    private static final Map<AnimatorType, AnimatorUtils> INSTANCES = new EnumMap<>(AnimatorType.class);

    private final AnimatorType type;

    private AnimatorUtils(AnimatorType type) {
        this.type = type;
    }

    public static synchronized AnimatorUtils getInstance(AnimatorType type) {
        AnimatorUtils utils = INSTANCES.get(type);
        if (utils == null) {
            utils = new AnimatorUtils(type);
            INSTANCES.put(type, utils);
        }
        return utils;
    }

    /**
     * Slides the children of group in, top child first. The child with skipId (a spacer) and the
     * child with hiddenId (a button hidden on purpose, 0 for none) are left alone. The caller
     * makes group visible first.
     */
    public void showAnimation(ViewGroup group, int skipId, int hiddenId) {
        List<View> children = animatedChildren(group, skipId, hiddenId);
        float distance = group.getWidth();
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            View child = children.get(i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, propertyName(), distance, 0f);
            animator.setDuration(DURATION);
            animator.setStartDelay(i * STAGGER);
            animators.add(animator);
        }
        set.playTogether(animators);
        set.start();
    }

    /**
     * Slides the same children out, bottom child first, then hides group and puts the children
     * back in place for the next showAnimation.
     */
    public void closeAnimation(final ViewGroup group, int skipId, int hiddenId) {
        final List<View> children = animatedChildren(group, skipId, hiddenId);
        float distance = group.getWidth();
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        int count = children.size();
        for (int i = 0; i < count; i++) {
            View child = children.get(i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, propertyName(), 0f, distance);
            animator.setDuration(DURATION);
            animator.setStartDelay((count - 1 - i) * STAGGER);
            animators.add(animator);
        }
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                group.setVisibility(View.GONE);
                for (View child : children) {
                    child.setTranslationX(0f);
                }
            }
        });
        set.start();
    }

    private String propertyName() {
        switch (type) {
            case TranslationX:
            default:
                return "translationX";
        }
    }

    private static List<View> animatedChildren(ViewGroup group, int skipId, int hiddenId) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int id = child.getId();
            if (id == skipId || (hiddenId != 0 && id == hiddenId) || child.getVisibility() == View.GONE) {
                continue;
            }
            children.add(child);
        }
        return children;
    }
}
