package cn.com.qj.bff.domain.pte;

/**
 * A pending settlement record as the remote API returns it.
 */
public class PteBalanceopReDomain extends PteBalanceopDomain {
}
