/*
 * Holds the optimisation method chosen on a form, which defaults to "ld", and turns it into the
 * navigation outcome of that method's parameters page.
 */
package obvotec.beans;

import obvotec.jsf.JsfUtils;

public class MethodBean {
    public static final String METHOD_SA = "sa";
    public static final String METHOD_BAYES = "bayes";
    public static final String METHOD_MC = "mc";
    public static final String METHOD_LD = "ld";

    private String mMethod = METHOD_LD;


    public MethodBean() {
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String pMethod) {
        mMethod = pMethod;
    }


    /**
     * Each constant is compared to mMethod with equals, so a null mMethod matches none of them.
     * Any value other than the four constants returns null, which in JSF keeps the current view.
     */
    public String set() {
        if (METHOD_SA.equals(mMethod)) {
            return JsfUtils.Outcome.PARAMETERS_SA;
        } else {
            if (METHOD_BAYES.equals(mMethod)) {
                return JsfUtils.Outcome.PARAMETERS_BAYES;
            } else {
                if (METHOD_MC.equals(mMethod)) {
                    return JsfUtils.Outcome.PARAMETERS_MC;
                } else {
                    if (METHOD_LD.equals(mMethod)) {
                        return JsfUtils.Outcome.PARAMETERS_LD;
                    }
                }
            }
        }
        return null;
    }
}
