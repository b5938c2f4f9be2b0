/*
 * Three-level category tree: each top node has TwoChild children, which in turn have ThreeChild
 * children, all linked by parent_id.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class MallCategoryData {

    public String id;
    public String name;
    public String parent_id;
    public List<TwoChild> child;

    public class TwoChild{
        public String id;
        public String name;
        public String parent_id;
        public List<ThreeChild> child;

        public class ThreeChild{
            public String id;
            public String name;
            public String parent_id;
        }
    }
}
