// Stand-in for the mall backend's marketing, report, statistics, comment and promotion endpoints.
package mall;

import static mall.Mall.*;

class MarketApi {
    static void init() {
    }
}
