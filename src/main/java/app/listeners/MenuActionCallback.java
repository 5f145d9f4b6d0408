package app.listeners;

/**
 * Runs when the interstitial shown before a drawer item is dismissed (or could not be shown): opens the item's screen.
 * kind 0 favorites, 1 history, 2 settings.
 */
public final class MenuActionCallback implements Runnable {
    public final MenuClickListener listener;
    public final int kind;

    public MenuActionCallback(MenuClickListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MenuAdapter adapter = (MenuAdapter) listener.owner;
        switch (kind) {
            case 0:
                MenuAdapter.openFavorites(adapter);
                break;
            case 1:
                MenuAdapter.openHistory(adapter);
                break;
            default:
                MenuAdapter.openSettings(adapter);
                break;
        }
    }
}
