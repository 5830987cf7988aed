<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<f:loadBundle basename="obvotec.messages" var="msg"/>
<html><head><title>Results</title></head><body>
<h1>Results</h1>
<p>Penalty before: <h:outputText id="before" value="#{resultsBean.initial.penalty}"/>,
after: <h:outputText id="after" value="#{resultsBean['final'].penalty}"/></p>
<h:form id="f">
<h:messages/>
<h:selectOneRadio id="mode" value="#{resultsBean.displayMode}">
<f:selectItem itemValue="Initial" itemLabel="Before"/>
<f:selectItem itemValue="Final" itemLabel="After"/>
<f:selectItem itemValue="Both" itemLabel="Both"/>
</h:selectOneRadio>
Timetable of <h:selectOneMenu id="owner" value="#{resultsBean.scheduleOwner}">
<f:selectItem itemValue="School" itemLabel="the school"/>
<f:selectItem itemValue="Room" itemLabel="a room"/>
<f:selectItem itemValue="Teacher" itemLabel="a teacher"/>
<f:selectItem itemValue="Student" itemLabel="a student"/>
<f:selectItem itemValue="Group" itemLabel="a group"/>
<f:selectItem itemValue="Subject" itemLabel="a subject"/>
</h:selectOneMenu><br/>
Room <h:selectOneMenu id="room" value="#{resultsBean.roomId}"><f:selectItems value="#{utilsBean.items[resultsBean.initial.roomIds]}"/></h:selectOneMenu>
Teacher <h:selectOneMenu id="teacher" value="#{resultsBean.teacherId}"><f:selectItems value="#{utilsBean.items[resultsBean.initial.teacherIds]}"/></h:selectOneMenu>
Student <h:selectOneMenu id="student" value="#{resultsBean.studentId}"><f:selectItems value="#{utilsBean.items[resultsBean.initial.studentIds]}"/></h:selectOneMenu>
Group <h:selectOneMenu id="group" value="#{resultsBean.groupId}"><f:selectItems value="#{utilsBean.items[resultsBean.initial.groupIds]}"/></h:selectOneMenu>
Subject <h:selectOneMenu id="subject" value="#{resultsBean.subjectId}"><f:selectItems value="#{utilsBean.items[resultsBean.initial.subjectIds]}"/></h:selectOneMenu><br/>
<h:commandButton id="show" value="Show"/>
<h:commandButton id="download" value="Download the reports (zip)" action="#{resultsBean.download}"/>
</h:form>
<h:panelGroup id="initial" layout="block" rendered="#{!resultsBean.displayMode.isFinal}">
<h2>Before</h2>
<t:aliasBean alias="#{grid}" value="#{resultsBean.initialSchedule}"><%@ include file="/WEB-INF/grid.jspf" %></t:aliasBean>
</h:panelGroup>
<h:panelGroup id="final" layout="block" rendered="#{!resultsBean.displayMode.isInitial}">
<h2>After</h2>
<t:aliasBean alias="#{grid}" value="#{resultsBean.finalSchedule}"><%@ include file="/WEB-INF/grid.jspf" %></t:aliasBean>
</h:panelGroup>
<p><h:outputLink id="params" value="result-parameters.jsp">Parameters of this run</h:outputLink></p>
</body></html>
</f:view>
