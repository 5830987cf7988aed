<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html><head><title>Parameters</title></head><body>
<h1>Limits and penalties</h1>
<h:form id="f">
<h:messages/>
Number of rooms <h:inputText id="numberOfRooms" value="#{parametersBean.numberOfRooms}"/><br/>
Lessons per day limit <h:inputText id="hourLimit" value="#{parametersBean.hourLimit}"/><br/>
Penalty for a teacher window <h:inputText id="teacherGap" value="#{parametersBean.teacherGap}"/><br/>
Penalty for a student window <h:inputText id="studentGap" value="#{parametersBean.studentGap}"/><br/>
Penalty for a lesson on a day off <h:inputText id="dayOffViolation" value="#{parametersBean.dayOffViolation}"/><br/>
Penalty for a lesson over the limit <h:inputText id="exceedingHourLimit" value="#{parametersBean.exceedingHourLimit}"/><br/>
Penalty for a subject repeated on a day <h:inputText id="pedagoginesDidaktikos" value="#{parametersBean.pedagoginesDidaktikos}"/><br/>
Penalty for mixing classes in a lesson <h:inputText id="grupiuSumaisymas" value="#{parametersBean.grupiuSumaisymas}"/><br/>
<h:commandButton id="next" value="Next" action="#{parametersBean.set}"/>
</h:form>
</body></html>
</f:view>
