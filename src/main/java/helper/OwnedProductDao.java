package helper;

import app.config.CacheDbFacade;

/**
 * The "new" mark of owned items for the older screens (tb_new_owned_product).
 */
public class OwnedProductDao {

    public static boolean contains(int ownedId) {
        return CacheDbFacade.hasOwnedProduct(ownedId);
    }
}
