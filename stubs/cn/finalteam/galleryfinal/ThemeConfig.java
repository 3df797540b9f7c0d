// Stand-in for the GalleryFinal library's ThemeConfig: the picker colours (kept; there are no picker screens).
package cn.finalteam.galleryfinal;

/**
 * The colours are stored with no getter, so nothing reads them, whereas the library's picker
 * screens are drawn in them.
 */
public class ThemeConfig {
    private final Builder builder;

    private ThemeConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private int titleBarBgColor, titleBarTextColor, fabNornalColor, fabPressedColor, checkSelectedColor, cropControlColor;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setCropControlColor(int color) {
            cropControlColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
