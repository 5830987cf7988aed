<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>LD parameters</title></head><body>
<h1>LD parameters</h1>
<h:form id="f">
<h:messages/>
Iterations <h:inputText id="iterations" value="#{paramsLdBean.iterations}"/><br/>
K <h:inputText id="k" value="#{paramsLdBean.k}"/><br/>
LD on <h:inputText id="LD_on" value="#{paramsLdBean.LD_on}"/><br/>
<h:commandButton id="run" value="Run" action="#{paramsLdBean.set}"/>
</h:form>
</body></html>
</f:view>
