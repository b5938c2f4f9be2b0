// Stand-in for the mall backend's goods, cloud goods, shop categories and scanning endpoints.
package mall;

import static mall.Mall.*;

class GoodsApi {
    static void init() {
    }
}
