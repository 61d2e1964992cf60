package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.common.map.bean.LocationAddressBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 违章处理机关：当前城市、该城市的机关列表，以及按首字母分组的可选城市
 */
public class CarOrganzationListResponse implements ResponseBody {
    private String defaultCity;
    private ArrayList<LocationAddressBean> orgs;
    private CityList cityList;

    public String getDefaultCity() {
        return defaultCity;
    }

    /**
     * A missing list becomes an empty list stored in the field, so callers never get null.
     */
    public ArrayList<LocationAddressBean> getOrgs() {
        if (orgs == null) {
            orgs = new ArrayList<LocationAddressBean>();
        }
        return orgs;
    }

    /**
     * A missing city list becomes an empty one, so CityListBean.getAllData gives no sections.
     */
    public CityList getCityList() {
        if (cityList == null) {
            cityList = new CityList();
        }
        return cityList;
    }

    /**
     * City names keyed by their first letter, as the JSON object {"A":[...],"B":[...],...}.
     */
    public static class CityList implements Serializable {
        private ArrayList<String> A;
        private ArrayList<String> B;
        private ArrayList<String> C;
        private ArrayList<String> D;
        private ArrayList<String> E;
        private ArrayList<String> F;
        private ArrayList<String> G;
        private ArrayList<String> H;
        private ArrayList<String> I;
        private ArrayList<String> J;
        private ArrayList<String> K;
        private ArrayList<String> L;
        private ArrayList<String> M;
        private ArrayList<String> N;
        private ArrayList<String> O;
        private ArrayList<String> P;
        private ArrayList<String> Q;
        private ArrayList<String> R;
        private ArrayList<String> S;
        private ArrayList<String> T;
        private ArrayList<String> U;
        private ArrayList<String> V;
        private ArrayList<String> W;
        private ArrayList<String> X;
        private ArrayList<String> Y;
        private ArrayList<String> Z;

        public ArrayList<String> getA() {
            return A;
        }

        public ArrayList<String> getB() {
            return B;
        }

        public ArrayList<String> getC() {
            return C;
        }

        public ArrayList<String> getD() {
            return D;
        }

        public ArrayList<String> getE() {
            return E;
        }

        public ArrayList<String> getF() {
            return F;
        }

        public ArrayList<String> getG() {
            return G;
        }

        public ArrayList<String> getH() {
            return H;
        }

        public ArrayList<String> getI() {
            return I;
        }

        public ArrayList<String> getJ() {
            return J;
        }

        public ArrayList<String> getK() {
            return K;
        }

        public ArrayList<String> getL() {
            return L;
        }

        public ArrayList<String> getM() {
            return M;
        }

        public ArrayList<String> getN() {
            return N;
        }

        public ArrayList<String> getO() {
            return O;
        }

        public ArrayList<String> getP() {
            return P;
        }

        public ArrayList<String> getQ() {
            return Q;
        }

        public ArrayList<String> getR() {
            return R;
        }

        public ArrayList<String> getS() {
            return S;
        }

        public ArrayList<String> getT() {
            return T;
        }

        public ArrayList<String> getU() {
            return U;
        }

        public ArrayList<String> getV() {
            return V;
        }

        public ArrayList<String> getW() {
            return W;
        }

        public ArrayList<String> getX() {
            return X;
        }

        public ArrayList<String> getY() {
            return Y;
        }

        public ArrayList<String> getZ() {
            return Z;
        }
    }
}
