// Stand-in for vn.tungdx.mediapicker.MediaOptions (library not served): what to pick.
package vn.tungdx.mediapicker;

/**
 * Records whether a pick is for video and whether several items may be picked; build keeps only
 * the chosen kind's multiple flag.
 */
public class MediaOptions {
    private final boolean mVideo;
    private final boolean mMultiple;

    private MediaOptions(Builder builder) {
        mVideo = builder.mVideo;
        mMultiple = mVideo ? builder.mMultiVideo : builder.mMultiPhoto;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public boolean isMultiple() {
        return mMultiple;
    }

    public static class Builder {
        private boolean mVideo;
        private boolean mMultiPhoto;
        private boolean mMultiVideo;

        public Builder selectPhoto() {
            mVideo = false;
            return this;
        }

        public Builder selectVideo() {
            mVideo = true;
            return this;
        }

        public Builder canSelectMultiPhoto(boolean multiple) {
            mMultiPhoto = multiple;
            return this;
        }

        public Builder canSelectMultiVideo(boolean multiple) {
            mMultiVideo = multiple;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
