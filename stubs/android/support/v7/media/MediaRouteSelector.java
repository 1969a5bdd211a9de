package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's route selector (mediarouter-v7 is not served here): the
 * control categories a caller asks for.
 */
public final class MediaRouteSelector {
    final List<String> mControlCategories;

    MediaRouteSelector(List<String> controlCategories) {
        mControlCategories = controlCategories;
    }

    public static final class Builder {
        private final List<String> mControlCategories = new ArrayList<String>();

        public Builder addControlCategory(String category) {
            mControlCategories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<String>(mControlCategories));
        }
    }
}
