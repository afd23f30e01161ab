package app.navigation;

/**
 * Remembers the bottom-navigation tab last selected (1 home, 2 discover, 3 chat, 4 activity,
 * 5 profile), so Back can return to it.
 */
public class PageSelector {

    private int selected = 1;

    public void select(int page) {
        this.selected = page;
    }

    public int getSelected() {
        return selected;
    }
}
