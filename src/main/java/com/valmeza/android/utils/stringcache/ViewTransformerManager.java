package com.valmeza.android.utils.stringcache;

import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;

/**
 * Applies registered transformers to inflated views, keyed by the view class each transformer
 * declares.
 */
class ViewTransformerManager {
    private ArrayList<Pair<Class<? extends View>, Transformer>> transformers;

    /*package*/ ViewTransformerManager() {
        transformers = new ArrayList<Pair<Class<? extends View>, Transformer>>();
    }

    /**
     * Register a new Transformer.
     *
     * @param transformer the transformer to be registered.
     */
    /* package */void registerTransformer(Transformer transformer) {
        transformers.add(new Pair<Class<? extends View>, Transformer>(transformer.getViewType(),
                transformer));
    }

    /**
     * Applies, in registration order, every transformer whose view type matches the given view.
     * The type check is made against the original view, not the result of earlier transformers.
     */
    /*package*/ View transform(View view, AttributeSet attrs) {
        // No transformer is called for a null view.
        if (view == null) {
            return null;
        }
        View result = view;
        for (final Pair<Class<? extends View>, Transformer> pair : transformers) {
            // isInstance also matches subclasses, so a transformer registered for a base type runs
            // for every derived view.
            if (pair.first.isInstance(view)) {
                // Each match gets the previous transformer's output, which may no longer be of its
                // registered type.
                result = pair.second.transform(result, attrs);
            }
        }
        return result;
    }

    /* package */interface Transformer {
        /**
         * Specifies the type of view to which this transformer must be applied.
         */
        Class<? extends View> getViewType();

        /**
         * Transforms the given view and returns the view to use in its place.
         */
        View transform(View view, AttributeSet attrs);

    }

}
