<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>Timetable optimiser</title></head><body>
<h1>School timetable optimiser</h1>
<p><h:outputLink id="upload" value="upload.jsp">Upload a timetable</h:outputLink></p>
</body></html>
</f:view>
