<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>Run parameters</title></head><body>
<h1>Run parameters</h1>
<p>Method: <h:outputText id="method" value="#{methodBean.method}"/></p>
<p>Number of rooms: <h:outputText value="#{parametersBean.numberOfRooms}"/><br/>
Lessons per day limit: <h:outputText value="#{parametersBean.hourLimit}"/><br/>
Penalty for a teacher window: <h:outputText value="#{parametersBean.teacherGap}"/><br/>
Penalty for a student window: <h:outputText value="#{parametersBean.studentGap}"/><br/>
Penalty for a lesson on a day off: <h:outputText value="#{parametersBean.dayOffViolation}"/><br/>
Penalty for a lesson over the limit: <h:outputText value="#{parametersBean.exceedingHourLimit}"/><br/>
Penalty for a subject repeated on a day: <h:outputText value="#{parametersBean.pedagoginesDidaktikos}"/><br/>
Penalty for mixing classes in a lesson: <h:outputText value="#{parametersBean.grupiuSumaisymas}"/></p>
<h:panelGroup rendered="#{methodBean.method == 'ld'}"><p>Iterations: <h:outputText id="ldIterations" value="#{paramsLdBean.iterations}"/><br/>
K: <h:outputText value="#{paramsLdBean.k}"/></p></h:panelGroup>
<h:panelGroup rendered="#{methodBean.method == 'mc'}"><p>Iterations: <h:outputText value="#{paramsMcBean.iterations}"/><br/>
K: <h:outputText value="#{paramsMcBean.k}"/></p></h:panelGroup>
<h:panelGroup rendered="#{methodBean.method == 'sa'}"><p>Iterations: <h:outputText value="#{paramsSaBean.iterations}"/><br/>
Initial temperature: <h:outputText value="#{paramsSaBean.initialTemperature}"/><br/>
Cooling rate: <h:outputText value="#{paramsSaBean.coolingRate}"/></p></h:panelGroup>
<h:panelGroup rendered="#{methodBean.method == 'bayes'}"><p>SA iterations per trial: <h:outputText value="#{paramsBayesBean.iterationsSa}"/><br/>
Bayes trials: <h:outputText value="#{paramsBayesBean.iterationsBayes}"/><br/>
Initial temperature from <h:outputText value="#{paramsBayesBean.bayesX1}"/> to <h:outputText value="#{paramsBayesBean.bayesX2}"/><br/>
Cooling rate from <h:outputText value="#{paramsBayesBean.bayesY1}"/> to <h:outputText value="#{paramsBayesBean.bayesY2}"/></p></h:panelGroup>
<p>Penalty before: <h:outputText id="before" value="#{resultsBean.initial.penalty}"/>,
after: <h:outputText id="after" value="#{resultsBean['final'].penalty}"/></p>
<p><h:outputLink id="results" value="results.jsp">Back to the results</h:outputLink></p>
</body></html>
</f:view>
