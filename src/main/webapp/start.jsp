<% response.sendRedirect(request.getContextPath() + "/jsf/index.jsp"); %>
