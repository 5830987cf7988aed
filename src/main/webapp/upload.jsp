<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>Upload</title></head><body>
<h1>Upload a timetable file</h1>
<h:form id="f" enctype="multipart/form-data">
<h:messages/>
<t:inputFileUpload id="file" value="#{uploadBean.file}"/>
<h:commandButton id="upload" value="Upload" action="#{uploadBean.upload}"/>
</h:form>
</body></html>
</f:view>
