package cn.com.qj.bff.common.send;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base of the services that call the remote API.
 */
public abstract class SupperFacade {
	/**
	 * Injected by field, so only subclasses that are Spring beans receive it.
	 */
	@Autowired
	protected HtmlIBaseService htmlIBaseService;
}
