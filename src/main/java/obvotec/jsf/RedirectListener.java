package obvotec.jsf;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import obvotec.beans.ResultsBean;
import obvotec.beans.UploadBean;

/**
 * Phase listener to provide a facility of "soft" restart. When user tries to bookmark or reload
 * some of the result pages, he gets redirected to the index, because data required to display
 * these pages were not saved.
 */
public class RedirectListener implements PhaseListener
{
	private static final long serialVersionUID = -1353494411238473329L;

	
	@Override
	public void afterPhase(PhaseEvent pEvent) 
	{
		// Usually, no processing is needed after each phase.
	}

	/**
	 * This runs just before rendering, after the view is restored, so the view ID is known and a
	 * redirect can still replace the page.
	 */
	@Override
	public void beforePhase(PhaseEvent pEvent) 
	{
		// Get view ID.
		String viewId = pEvent.getFacesContext().getViewRoot().getViewId();
	    
		// Status of restart request.
	    boolean restart = false;

	    // This part handles pages that can be reached only via successful processing of data.
	    if (JsfUtils.ViewId.RESULTS.equals(viewId) || JsfUtils.ViewId.RESULT_PARAMS.equals(viewId))
	    {
	    	// Get results bean.
	    	ResultsBean rb = JsfUtils.getValue("#{resultsBean}", ResultsBean.class);
	    	
	    	// If this bean is not initialized, page was loaded by bookmark or reload.
	    	if (rb.isEmpty())
	    	{
	    		// The results pages only display data held in ResultsBean, and an empty bean means
	    		// no processing happened in this session.
	    		restart = true;
	    	}
	    }
	    
	    // This part handles pages that require a file to operate normally.
	    else if (
	    		JsfUtils.ViewId.PARAMETERS.equals(viewId) ||
  				JsfUtils.ViewId.METHOD.equals(viewId) ||
	    		JsfUtils.ViewId.PARAMETERS_BAYES.equals(viewId) ||
	    		JsfUtils.ViewId.PARAMETERS_MC.equals(viewId) ||
	    		JsfUtils.ViewId.PARAMETERS_LD.equals(viewId) ||
	    		JsfUtils.ViewId.PARAMETERS_SA.equals(viewId)
	    		)
	    {
	    	// Get upload bean.
	    	UploadBean ub = JsfUtils.getValue("#{uploadBean}", UploadBean.class);
	    	
	    	// If file is not uploaded, restart.
	    	if (ub.getBytes() == null)
	    	{
	    		// The setup pages need the uploaded file, and null bytes mean nothing was uploaded
	    		// in this session.
	    		restart = true;
	    	}
	    }

	    // If restart is requested, proceed with the redirect to the index page.
	    if (restart)
	    {
	      JsfUtils.restart();
	      pEvent.getFacesContext().responseComplete();
	    }
	    
	}

	/**
	 * Always listen to RENDER_RESPONSE.
	 */
	@Override
	public PhaseId getPhaseId() 
	{
		// Limits both callbacks to the render-response phase.
		return PhaseId.RENDER_RESPONSE;
	}
}
