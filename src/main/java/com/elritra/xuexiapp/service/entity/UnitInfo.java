/*
 * Nested tree parsed from a response: a list of units, each with an id, a name, an int free, an
 * int fee and a list of lessons; each lesson has a background URL string and a list of bubbles;
 * each bubble has four ints x, y, w and h, two text strings and a sound string. The nested beans
 * implement Serializable while UnitInfo itself does not, so a unit, lesson or bubble can go
 * through Java serialization on its own, provided the lists it holds are serializable too.
 */
package com.elritra.xuexiapp.service.entity;

import java.io.Serializable;
import java.util.List;

public class UnitInfo {
    /**
     * Null when the response has no units key; Gson leaves missing fields at their defaults.
     */
    private List<UnitsBean> units;

    public List<UnitsBean> getUnits() {
        return units;
    }

    public static class UnitsBean implements Serializable {
        private int id;
        private String unitName;
        private int free;
        private int fee;
        /**
         * Gson matches fields by their exact names, so renaming lessions or any other field here
         * changes the JSON key that is read.
         */
        private List<LessionsBean> lessions;

        public int getId() {
            return id;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getFree() {
            return free;
        }

        public int getFee() {
            return fee;
        }

        public List<LessionsBean> getLessions() {
            return lessions;
        }

        public static class LessionsBean implements Serializable {
            private String bgurl;
            private List<BubblesBean> bubbles;

            public String getBgurl() {
                return bgurl;
            }

            public List<BubblesBean> getBubbles() {
                return bubbles;
            }

            public static class BubblesBean implements Serializable {
                /**
                 * The four ints default to 0 when absent, so a missing box reads as a zero-size
                 * box at the origin.
                 */
                private int x;
                private int y;
                private int w;
                private int h;
                private String text;
                private String tratext;
                private String sound;

                public int getX() {
                    return x;
                }

                public int getY() {
                    return y;
                }

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }

                public String getText() {
                    return text;
                }

                public String getTratext() {
                    return tratext;
                }

                public String getSound() {
                    return sound;
                }
            }
        }
    }
}
