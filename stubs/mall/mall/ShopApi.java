// Stand-in for the mall backend's shop settings, decoration, delivery and certification endpoints.
package mall;

import static mall.Mall.*;

class ShopApi {
    static void init() {
    }
}
