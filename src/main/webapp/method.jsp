<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>Method</title></head><body>
<h1>Optimisation method</h1>
<h:form id="f">
<h:selectOneRadio id="method" value="#{methodBean.method}" layout="pageDirection">
<f:selectItem itemValue="sa" itemLabel="SA: simulated annealing"/>
<f:selectItem itemValue="bayes" itemLabel="Bayes: SA tuned by a Bayesian search"/>
<f:selectItem itemValue="mc" itemLabel="MC"/>
<f:selectItem itemValue="ld" itemLabel="LD: local search"/>
</h:selectOneRadio>
<h:commandButton id="next" value="Next" action="#{methodBean.set}"/>
</h:form>
</body></html>
</f:view>
