// Stand-in for the JavaTV API (javax.tv.service.navigation), not the API itself: only what this project uses.
package javax.tv.service.navigation;

public abstract class ServiceFilter
{
}
