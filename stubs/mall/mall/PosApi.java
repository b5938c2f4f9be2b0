// Stand-in for the mall backend's POS endpoints.
package mall;

import static mall.Mall.*;

class PosApi {
    static void init() {
    }
}
