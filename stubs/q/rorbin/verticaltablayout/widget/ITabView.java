// Stand-in for VerticalTabLayout 1.2 (q.rorbin.verticaltablayout.widget.ITabView): the tab's badge, icon and title descriptions, written from this project's callers.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    /** Badges are not drawn by this stand-in; the project's adapters return none. */
    class TabBadge {
    }

    /** Icons are not drawn by this stand-in; the project's adapters return none. */
    class TabIcon {
    }

    class TabTitle {
        private final Builder builder;

        private TabTitle(Builder builder) {
            this.builder = builder;
        }

        public String getContent() {
            return builder.content;
        }

        public int getColorSelected() {
            return builder.colorSelected;
        }

        public int getColorNormal() {
            return builder.colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFF4081;
            private int colorNormal = 0xFF757575;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
