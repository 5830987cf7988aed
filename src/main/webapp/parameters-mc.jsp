<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>MC parameters</title></head><body>
<h1>MC parameters</h1>
<h:form id="f">
<h:messages/>
Iterations <h:inputText id="iterations" value="#{paramsMcBean.iterations}"/><br/>
K <h:inputText id="k" value="#{paramsMcBean.k}"/><br/>
<h:commandButton id="run" value="Run" action="#{paramsMcBean.set}"/>
</h:form>
</body></html>
</f:view>
