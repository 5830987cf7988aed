<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>SA parameters</title></head><body>
<h1>SA parameters</h1>
<h:form id="f">
<h:messages/>
Iterations <h:inputText id="iterations" value="#{paramsSaBean.iterations}"/><br/>
Initial temperature <h:inputText id="initialTemperature" value="#{paramsSaBean.initialTemperature}"/><br/>
Cooling rate <h:inputText id="coolingRate" value="#{paramsSaBean.coolingRate}"/><br/>
<h:commandButton id="run" value="Run" action="#{paramsSaBean.set}"/>
</h:form>
</body></html>
</f:view>
