// Stand-in for the mall backend's order and after-sales endpoints.
package mall;

import static mall.Mall.*;

class OrderApi {
    static void init() {
    }
}
