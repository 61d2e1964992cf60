/*
 * Models a named group of cities and the City entries inside it. Each City can be saved to
 * preferences as JSON and read back. Every cacheAs method writes the city under its own fixed key.
 * The matching static getter reads that same key through getCachedCity, so a getter returns only a
 * city cached for its own purpose.
 */
package com.garrinor.shijia.buycar.model;

import android.support.annotation.Nullable;

import com.garrinor.shijia.framework.common.model.NameItemsPair;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;

public class BuyCarCities extends NameItemsPair<BuyCarCities.City> {
    public static class City extends NameItemsPair {

        /**
         * The only field equals compares.
         */
        String id;

        public String getId() {
            return id;
        }

        /**
         * @return true if id is same
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof City) {
                // Cities match only when this id is non-null and equals the other id. A City with
                // a null id is never equal to any City, not even itself.
                return id != null && id.equals(((City) o).id);
            }
            // Objects that are not a City fall back to the parent class comparison.
            return super.equals(o);
        }

        /**
         * cache as a license city
         */
        public void cacheAsLicenseCity() {
            PreferenceUtils.putAsJson("buyCarRequest_LicenseCity", this);
        }

        /**
         * @return the cached license city
         */
        @Nullable
        public static City getCachedLicenseCity() {
            return getCachedCity("buyCarRequest_LicenseCity");
        }

        /**
         * cache as a pick city
         */
        public void cacheAsPickCity() {
            PreferenceUtils.putAsJson("buyCarRequest_PickCity", this);
        }

        /**
         * @return the cached pick city
         */
        @Nullable
        public static City getCachedPickCity() {
            return getCachedCity("buyCarRequest_PickCity");
        }

        /**
         * cache as a loan city
         */
        public void cacheAsLoan() {
            PreferenceUtils.putAsJson("buyCarRequest_Loan", this);
        }

        /**
         * @return the cached loan city
         */
        @Nullable
        public static City getCachedLoan() {
            return getCachedCity("buyCarRequest_Loan");
        }

        /**
         * cache as a substitution city
         */
        public void cacheAsSubstitution() {
            PreferenceUtils.putAsJson("buyCarRequest_Substitution", this);
        }

        /**
         * @return the cached substitution city
         */
        @Nullable
        public static City getCachedSubstitution() {
            return getCachedCity("buyCarRequest_Substitution");
        }

        /**
         * cache as a PutCarCycle city
         */
        public void cacheAsPutCarCycle() {
            PreferenceUtils.putAsJson("buyCarRequest_PutCarCycle", this);
        }

        /**
         * @return the cached PutCarCycle city
         */
        @Nullable
        public static City getCachedPutCarCycle() {
            return getCachedCity("buyCarRequest_PutCarCycle");
        }

        /**
         * Follows the same pattern as the other caches: it writes under its own key, which only
         * getCachedLookShop reads.
         */
        public void cacheAsLookShop() {
            PreferenceUtils.putAsJson("buyCarRequest_LookShop", this);
        }

        @Nullable
        public static City getCachedLookShop() {
            return getCachedCity("buyCarRequest_LookShop");
        }

        public void cacheAsCarLicensePlate() {
            PreferenceUtils.putAsJson("buyCarRequest_CarLicensePlate", this);
        }

        @Nullable
        public static City getCachedCarLicensePlate() {
            return getCachedCity("buyCarRequest_CarLicensePlate");
        }

        @Nullable
        private static City getCachedCity(final String key) {
            // Every public getter goes through here, so a change to how stored JSON is read
            // affects all purposes at once.
            return PreferenceUtils.getAsJson(key, City.class);
        }
    }
}
