<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>Bayes parameters</title></head><body>
<h1>Bayes parameters</h1>
<h:form id="f">
<h:messages/>
SA iterations per trial <h:inputText id="iterationsSa" value="#{paramsBayesBean.iterationsSa}"/><br/>
Bayes trials <h:inputText id="iterationsBayes" value="#{paramsBayesBean.iterationsBayes}"/><br/>
Lowest initial temperature <h:inputText id="bayesX1" value="#{paramsBayesBean.bayesX1}"/><br/>
Highest initial temperature <h:inputText id="bayesX2" value="#{paramsBayesBean.bayesX2}"/><br/>
Lowest cooling rate <h:inputText id="bayesY1" value="#{paramsBayesBean.bayesY1}"/><br/>
Highest cooling rate <h:inputText id="bayesY2" value="#{paramsBayesBean.bayesY2}"/><br/>
Best penalty so far <h:inputText id="bayes_best" value="#{paramsBayesBean.bayes_best}"/><br/>
Penalty of the current trial <h:inputText id="bayes_best_current" value="#{paramsBayesBean.bayes_best_current}"/><br/>
<h:commandButton id="run" value="Run" action="#{paramsBayesBean.set}"/>
</h:form>
</body></html>
</f:view>
