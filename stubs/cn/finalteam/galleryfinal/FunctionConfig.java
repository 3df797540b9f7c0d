// Stand-in for the GalleryFinal library's FunctionConfig: picker options; the camera stand-in uses the crop size.
package cn.finalteam.galleryfinal;

/**
 * Only the crop size is read back here; the camera, edit, crop, rotate, preview and force-crop
 * flags are stored unread, whereas the library's picker acts on them.
 */
public class FunctionConfig {
    private final Builder builder;

    private FunctionConfig(Builder builder) {
        this.builder = builder;
    }

    public int getCropWidth() {
        return builder.cropWidth;
    }

    public int getCropHeight() {
        return builder.cropHeight;
    }

    public static class Builder {
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview, forceCrop;
        private int cropWidth, cropHeight;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setCropWidth(int width) {
            cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            cropHeight = height;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
