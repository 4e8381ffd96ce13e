// Stand-in for the services the phone build hands in: its ads and its store page. The desktop has
// no ads, so refresh and onResultShown only log; appUrl gives the store URL set by the system
// property game.storeUrl.
package platform;

import core.PlatformServices;

public class DesktopServices implements PlatformServices {

    @Override
    public String appUrl() {
        return System.getProperty("game.storeUrl", "https://example.com/");
    }

    @Override
    public void onResultShown() {
        System.out.println(" result shown: no ad on the desktop ");
    }

    @Override
    public void refresh(boolean show, boolean reload) {
        System.out.println(" refresh " + show + " " + reload + ": no ad on the desktop ");
    }
}
