package obvotec.jsf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Every method here except serialize and deserialize reads FacesContext.getCurrentInstance(), so
 * they only work on a thread that is serving a JSF request.
 */
public class JsfUtils
{
	/**
	 * Class that contains various outcome identifiers.
	 */
	public static class Outcome 
	{
		/**
		 * Outcome for view with general parameter setup.
		 */
		public static String PARAMETERS = "parameters";
		
		/**
		 * Outcome for method selection page.
		 */
		public static String METHOD = "method";
		
		/**
		 * Outcome for parameters setup for Basic Local Search method.
		 */
		public static String PARAMETERS_LD = "parametersLd";
		
		/**
		 * Outcome for parameters setup for Max Coverage method.
		 */
		public static String PARAMETERS_MC = "parametersMc";
		
		/**
		 * Outcome for parameters setup for Semideterministic Algorithm method.
		 */
		public static String PARAMETERS_SA = "parametersSa";
		
		/**
		 * Outcome for parameters setup for Bayes Classifier method.
		 */
		public static String PARAMETERS_BAYES = "parametersBayes";
		
		/**
		 * Outcome for scheduiling results view.
		 */
		public static String RESULTS = "results";
	}
	
	/**
	 * Class that contains JSP view identifiers.
	 */
	public static class ViewId
	{
		/**
		 * JSP path for results view.
		 */
		public static String RESULTS = "/results.jsp";
		
		/**
		 * JSP path for optimal results view.
		 */
		public static String RESULT_PARAMS = "/result-parameters.jsp";
		
		/**
		 * JSP path for file upload.
		 */
		public static String UPLOAD = "/upload.jsp";	
		
		/**
		 * JSP path for general parameter setup.
		 */
		public static String PARAMETERS = "/parameters.jsp";
		
		/**
		 * JSP path for parameters of a Max Coverage method.
		 */
		public static String PARAMETERS_MC = "/parameters-mc.jsp";
		
		/**
		 * JSP path for parameters of a Basic Local Search method.
		 */
		public static String PARAMETERS_LD = "/parameters-ld.jsp";
		
		/**
		 * JSP path for parameters of a Bayes Classifier method.
		 */
		public static String PARAMETERS_BAYES = "/parameters-bayes.jsp";
		
		/**
		 * JSP path for parameters of a Semideterministic Algorithm method.
		 */
		public static String PARAMETERS_SA = "/parameters-sa.jsp";
		
		/**
		 * JSP path for method selection page.
		 */
		public static String METHOD = "/method.jsp";
	}

	/**
	 * Produces a string, using given message key and optional parameters.
	 * The message should be defined in the message bundle corresponding
	 * to the current locale.
	 */
	public static String format(String pKey, Object... pParams) 
	{
	    // The bundle is resolved on every call from the application's configured message bundle
	    // and the current view's locale. A missing key makes getString throw
	    // MissingResourceException.
	    FacesContext ctx = FacesContext.getCurrentInstance();
	    ResourceBundle bundle = 
	    	ResourceBundle.getBundle(
	    			ctx.getApplication().getMessageBundle(),
	    			ctx.getViewRoot().getLocale());
	    String format = bundle.getString(pKey);
	    // The message uses MessageFormat syntax, with {0}, {1} and so on filled from pParams in
	    // order.
	    return MessageFormat.format(format, pParams);
	    
	  }

	/**
	 * Redirects current request to the index page. The JSF context gets completed.
	 */
	public static void restart()
	{
		FacesContext ctx = FacesContext.getCurrentInstance();
		HttpServletRequest req = (HttpServletRequest) ctx.getExternalContext().getRequest();
		HttpServletResponse resp = (HttpServletResponse) ctx.getExternalContext().getResponse();

		try 
		{
			// The context path is prefixed so the redirect works wherever the application is
			// deployed, e.g. context "/app" gives "/app/jsf/index.jsp".
			resp.sendRedirect(req.getContextPath() + "/jsf/index.jsp");
		} 
		catch (IOException e)
		{
			// The IOException is wrapped so that callers such as phase listeners need no throws
			// clause.
			throw new RuntimeException(e);
		}
		
		// Marks the response as done so JSF skips its remaining phases and renders no view over
		// the redirect.
		ctx.responseComplete();
	}
	
	/**
	 * Returns an object, based on expression, as a specified type.
	 */
	public static <T> T getValue(String pExpression, Class<T> pType)
	{
		FacesContext ctx = FacesContext.getCurrentInstance();
		ExpressionFactory f = ctx.getApplication().getExpressionFactory();
		ELContext elctx = ctx.getELContext();
		
		return pType.cast(f.createValueExpression(elctx, pExpression, pType).getValue(elctx));
	}
	
	/**
	 * Returns an attribute from request scope.
	 */
	public static Object getRequestAttribute(String pAttribute)
	{
		HttpServletRequest req = (HttpServletRequest) FacesContext.
				getCurrentInstance().
				getExternalContext().
				getRequest();
		return req.getAttribute(pAttribute);
	}
	
	/**
	 * Checks whether request scope contains a given attribute.
	 */
	public static boolean containsRequestAttribute(String pAttribute)
	{
		HttpServletRequest req = (HttpServletRequest) FacesContext.
				getCurrentInstance().
				getExternalContext().
				getRequest();
		
		// Presence is decided by name alone, comparing each attribute name's toString with the
		// given name.
		for (Enumeration<?> names = req.getAttributeNames(); names.hasMoreElements();)
		{
			if (names.nextElement().toString().equals(pAttribute))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Sets an attribute to a request scope.
	 */
	public static void setRequestAttribute(Object pValue, String pAttribute)
	{
		HttpServletRequest req = (HttpServletRequest) FacesContext.
				getCurrentInstance().
				getExternalContext().
				getRequest();
		// This method takes the value first and the name second, the reverse of the servlet API's
		// setAttribute.
		req.setAttribute(pAttribute, pValue);
	}
	
	/**
	 * Serializes an object to a given output stream. Do not forget to close the stream!
	 */
	public static void serialize(Object pObject, OutputStream pOutputStream)
	{
		try
		{
			ObjectOutputStream oos = 
					new ObjectOutputStream(new BufferedOutputStream(pOutputStream));
			oos.writeObject(pObject);
			// The bytes are flushed through the buffer to the caller's stream, but nothing is
			// closed, so the caller's stream stays open.
			oos.flush();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Deserializes an object out of a given stream. Do not forget to close the stream!
	 */
	public static Object deserialize(InputStream pInputStream)
	{
		try
		{
			// The buffer may read ahead past the serialized object, so bytes after it in the same
			// stream are not reliably left for the caller.
			ObjectInputStream ois = 
					new ObjectInputStream(new BufferedInputStream(pInputStream));
			return ois.readObject();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates a temporary directory, base on HTTP session ID.
	 */
	private static File getSessionDir()
	{
		HttpSession session = (HttpSession) FacesContext.
				getCurrentInstance().
				getExternalContext().
				getSession(true);
		
		// There is one directory per HTTP session under the system temp directory.
		// getSession(true) creates a session if none exists yet.
		String dir = System.getProperty("java.io.tmpdir") + "/" + session.getId();
		File dirf = new File (dir);
		// mkdir returns false when the directory already exists, which is the normal case after
		// the first call.
		dirf.mkdir();	
		return dirf;
	}
	
	/**
	 * Writes the specified object into a file, based on a session key.
	 */
	public static void persistInSession(Object pObject, String pKey)
	{
		try
		{
			// The key is used as the file name, so storing under the same key again replaces the
			// earlier value.
			FileOutputStream fos = new FileOutputStream(getSessionDir().getAbsolutePath() + "/" + pKey);
			try
			{
				serialize(pObject, fos);
			}
			finally
			{
				fos.close();
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the value with a specified key, placed in user session.
	 */
	public static Object loadFromSession(String pKey)
	{
		try
		{
			File f = new File(getSessionDir().getAbsolutePath() + "/" + pKey);
			if (!f.exists())
			{
				// Null is returned both when nothing was stored under the key and when null itself
				// was stored.
				return null;
			}
			
			FileInputStream fis = new FileInputStream(getSessionDir().getAbsolutePath() + "/" + pKey);
			try
			{
				return deserialize(fis);
			}
			finally
			{
				fis.close();
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	
}
