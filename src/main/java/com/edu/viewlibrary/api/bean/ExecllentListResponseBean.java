/*
 * Holds one page of training agencies and a flag for the final page. Each agency has an id, a
 * name, a logo, a score, a type, an area name, a distance and coordinates.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of excellent training agencies.
 */
public class ExecllentListResponseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ContentBean> content;
        private boolean last;

        public List<ContentBean> getContent() {
            return content;
        }

        public boolean isLast() {
            return last;
        }

        public static class ContentBean implements Serializable {

            private int id;
            private String name;
            private String logo;
            /**
             * score is a float and keeps fractions.
             */
            private float score;
            /**
             * eduType is text and is not interpreted here.
             */
            private String eduType;
            private String systemAreaAreaName;
            /**
             * distance is text kept as received, while latitude and longitude are doubles.
             * Computing with the distance means parsing it first, but the coordinates can be used
             * directly.
             */
            private String distance;
            /**
             * Both coordinates default to 0.0 when absent, which is a real location, so 0.0 does
             * not reliably mean the value is missing.
             */
            private double latitude;
            private double longitude;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public float getScore() {
                return score;
            }

            public String getEduType() {
                return eduType;
            }

            public String getSystemAreaAreaName() {
                return systemAreaAreaName;
            }

            public String getDistance() {
                return distance;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }
}
