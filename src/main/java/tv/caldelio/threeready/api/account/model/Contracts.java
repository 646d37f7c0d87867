/*
 * Pairs a list of contracts with the id of the default one.
 */
package tv.caldelio.threeready.api.account.model;

import java.util.List;

public interface Contracts {
    List<Contract> getContractList();
    String getDefaultContractId();
}
