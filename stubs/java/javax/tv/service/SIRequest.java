// Stand-in for the JavaTV API (javax.tv.service), not the API itself: only what this project uses.
package javax.tv.service;

public interface SIRequest
{
}
